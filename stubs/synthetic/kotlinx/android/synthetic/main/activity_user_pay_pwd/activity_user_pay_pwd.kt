// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_user_pay_pwd (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_user_pay_pwd
import android.app.Activity
import com.obvovex.cha.R
val Activity.mUserOldPayPwd: android.widget.EditText get() = findViewById(R.id.mUserOldPayPwd)
val Activity.mUserNewPayPwd: android.widget.EditText get() = findViewById(R.id.mUserNewPayPwd)
val Activity.mUserNewPayPwd2: android.widget.EditText get() = findViewById(R.id.mUserNewPayPwd2)
val Activity.mUserBtnPayChange: android.widget.Button get() = findViewById(R.id.mUserBtnPayChange)
