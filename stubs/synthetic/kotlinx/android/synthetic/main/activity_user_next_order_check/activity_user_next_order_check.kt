// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_user_next_order_check (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_user_next_order_check
import android.app.Activity
import com.obvovex.cha.R
val Activity.mViewPageUserCheck: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.mViewPageUserCheck)
val Activity.mTablayoutUserCheck: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.mTablayoutUserCheck)
