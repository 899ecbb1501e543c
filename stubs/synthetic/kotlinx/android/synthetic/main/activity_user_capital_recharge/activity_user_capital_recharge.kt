// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_user_capital_recharge (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_user_capital_recharge
import android.app.Activity
import com.obvovex.cha.R
val Activity.mRechargeContent: android.widget.RadioGroup get() = findViewById(R.id.mRechargeContent)
val Activity.mEditCapital: android.widget.EditText get() = findViewById(R.id.mEditCapital)
val Activity.mBtnRecharge: android.widget.Button get() = findViewById(R.id.mBtnRecharge)
