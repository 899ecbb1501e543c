// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_main (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_main
import android.app.Activity
import com.obvovex.cha.R
val Activity.mAdv: android.widget.ImageView get() = findViewById(R.id.mAdv)
val Activity.mBtnSkip: android.widget.TextView get() = findViewById(R.id.mBtnSkip)
val Activity.mCount: android.view.View get() = findViewById(R.id.mCount)
val Activity.mCountOrder: android.view.View get() = findViewById(R.id.mCountOrder)
val Activity.mCountMe: android.view.View get() = findViewById(R.id.mCountMe)
