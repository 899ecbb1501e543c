// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_user_capital_recode (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_user_capital_recode
import android.app.Activity
import com.obvovex.cha.R
val Activity.mViewPagerRecord: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.mViewPagerRecord)
val Activity.mTablayoutRecord: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.mTablayoutRecord)
