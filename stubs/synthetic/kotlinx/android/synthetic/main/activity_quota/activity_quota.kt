// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_quota (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_quota
import android.app.Activity
import com.obvovex.cha.R
val Activity.mRecyclerViewQuota: com.jcodecraeer.xrecyclerview.XRecyclerView get() = findViewById(R.id.mRecyclerViewQuota)
val Activity.mSpinnerQuota: android.widget.Spinner get() = findViewById(R.id.mSpinnerQuota)
val Activity.mEditQuota: android.widget.EditText get() = findViewById(R.id.mEditQuota)
val Activity.mBtnQuota: android.widget.Button get() = findViewById(R.id.mBtnQuota)
