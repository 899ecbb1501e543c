// Hand-written stand-in for the kotlinx.android.synthetic package of layout actvity_user_info (the compiler plugin is not available)
package kotlinx.android.synthetic.main.actvity_user_info
import android.app.Activity
import com.obvovex.cha.R
val Activity.mUserInfoItemLogo: android.widget.LinearLayout get() = findViewById(R.id.mUserInfoItemLogo)
val Activity.mUserInfoLogo: android.widget.ImageView get() = findViewById(R.id.mUserInfoLogo)
val Activity.mUserInfoName: android.widget.TextView get() = findViewById(R.id.mUserInfoName)
val Activity.mUserInfoLinkMan: android.widget.EditText get() = findViewById(R.id.mUserInfoLinkMan)
val Activity.mUserInfoSpinner: android.widget.Spinner get() = findViewById(R.id.mUserInfoSpinner)
val Activity.mUserInfoPhone: android.widget.EditText get() = findViewById(R.id.mUserInfoPhone)
val Activity.mUserInfoEmail: android.widget.EditText get() = findViewById(R.id.mUserInfoEmail)
val Activity.mUserInfoAddr: android.widget.TextView get() = findViewById(R.id.mUserInfoAddr)
val Activity.mUserInfoPwd: android.widget.TextView get() = findViewById(R.id.mUserInfoPwd)
val Activity.mUserInfoPayPwd: android.widget.TextView get() = findViewById(R.id.mUserInfoPayPwd)
val Activity.mUserInfoRevise: android.widget.Button get() = findViewById(R.id.mUserInfoRevise)
