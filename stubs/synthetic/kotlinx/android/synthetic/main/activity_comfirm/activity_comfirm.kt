// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_comfirm (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_comfirm
import android.app.Activity
import com.obvovex.cha.R
/**
 * Each property looks its view up with findViewById on every access, while the real Kotlin Android
 * Extensions plugin caches each found view per activity.
 */
val Activity.mConfirmBtnClear: android.widget.TextView get() = findViewById(R.id.mConfirmBtnClear)
val Activity.mConfirmRemark: android.widget.EditText get() = findViewById(R.id.mConfirmRemark)
val Activity.mUserInfo: android.widget.TextView get() = findViewById(R.id.mUserInfo)
val Activity.mUserConfirmAddr: android.widget.TextView get() = findViewById(R.id.mUserConfirmAddr)
val Activity.mTotalPrice: android.widget.TextView get() = findViewById(R.id.mTotalPrice)
val Activity.mConfirmYE: android.widget.TextView get() = findViewById(R.id.mConfirmYE)
val Activity.mConfirmCha: android.widget.TextView get() = findViewById(R.id.mConfirmCha)
val Activity.mConfirmProInfo: com.obvovex.cha.view.widget.NoSideListView get() = findViewById(R.id.mConfirmProInfo)
val Activity.mConfirmBottomTotal: android.widget.TextView get() = findViewById(R.id.mConfirmBottomTotal)
val Activity.mConfirmBottomBalance: android.widget.TextView get() = findViewById(R.id.mConfirmBottomBalance)
