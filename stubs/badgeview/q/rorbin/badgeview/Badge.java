// Stands in for q.rorbin.badgeview.Badge (BadgeView): the badge handle bindTarget returns.
package q.rorbin.badgeview;

public interface Badge {
    /** 0 hides the badge, 1-99 show the number, more shows "99+", below 0 a dot. */
    Badge setBadgeNumber(int number);

    int getBadgeNumber();

    void hide(boolean animate);
}
