// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_order_detail (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_order_detail
import android.app.Activity
import com.obvovex.cha.R
val Activity.mOrderDelRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.mOrderDelRecyclerView)
val Activity.mBtnPay: android.widget.Button get() = findViewById(R.id.mBtnPay)
val Activity.mBtnOrderCancel: android.widget.Button get() = findViewById(R.id.mBtnOrderCancel)
val Activity.mBtnCheck: android.widget.Button get() = findViewById(R.id.mBtnCheck)
val Activity.mBtnOrderAppeal: android.widget.Button get() = findViewById(R.id.mBtnOrderAppeal)
