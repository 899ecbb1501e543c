// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_user_login_pwd (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_user_login_pwd
import android.app.Activity
import com.obvovex.cha.R
val Activity.mUserOldPwd: android.widget.EditText get() = findViewById(R.id.mUserOldPwd)
val Activity.mUserNewPwd: android.widget.EditText get() = findViewById(R.id.mUserNewPwd)
val Activity.mUserNewPwd2: android.widget.EditText get() = findViewById(R.id.mUserNewPwd2)
val Activity.mUserBtnChange: android.widget.Button get() = findViewById(R.id.mUserBtnChange)
