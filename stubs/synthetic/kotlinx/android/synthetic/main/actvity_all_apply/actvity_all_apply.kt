// Hand-written stand-in for the kotlinx.android.synthetic package of layout actvity_all_apply (the compiler plugin is not available)
package kotlinx.android.synthetic.main.actvity_all_apply
import android.app.Activity
import com.obvovex.cha.R
val Activity.mSpecialtyStore: android.widget.TextView get() = findViewById(R.id.mSpecialtyStore)
val Activity.mShoppe: android.widget.TextView get() = findViewById(R.id.mShoppe)
val Activity.mOnlineStore: android.widget.TextView get() = findViewById(R.id.mOnlineStore)
