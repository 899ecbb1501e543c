// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_user_addr (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_user_addr
import android.app.Activity
import com.obvovex.cha.R
val Activity.mRecyclerViewUserAddr: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.mRecyclerViewUserAddr)
