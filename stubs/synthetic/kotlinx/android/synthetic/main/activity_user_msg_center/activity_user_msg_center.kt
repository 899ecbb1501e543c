// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_user_msg_center (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_user_msg_center
import android.app.Activity
import com.obvovex.cha.R
val Activity.mRecyclerViewMsg: com.jcodecraeer.xrecyclerview.XRecyclerView get() = findViewById(R.id.mRecyclerViewMsg)
