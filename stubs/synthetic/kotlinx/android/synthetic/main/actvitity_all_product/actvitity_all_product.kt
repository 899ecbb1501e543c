// Hand-written stand-in for the kotlinx.android.synthetic package of layout actvitity_all_product (the compiler plugin is not available)
package kotlinx.android.synthetic.main.actvitity_all_product
import android.app.Activity
import com.obvovex.cha.R
val Activity.mBtnBack: android.widget.ImageView get() = findViewById(R.id.mBtnBack)
val Activity.mBtnChoose: android.widget.ImageView get() = findViewById(R.id.mBtnChoose)
val Activity.mBtnSearch: android.widget.TextView get() = findViewById(R.id.mBtnSearch)
val Activity.mAllProTabLayout: com.google.android.material.tabs.TabLayout get() = findViewById(R.id.mAllProTabLayout)
val Activity.mAllProViewPager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.mAllProViewPager)
