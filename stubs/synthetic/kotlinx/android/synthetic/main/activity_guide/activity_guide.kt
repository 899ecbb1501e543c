// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_guide (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_guide
import android.app.Activity
import com.obvovex.cha.R
val Activity.mViewPagerGuide: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.mViewPagerGuide)
val Activity.mBtnOver: android.widget.Button get() = findViewById(R.id.mBtnOver)
