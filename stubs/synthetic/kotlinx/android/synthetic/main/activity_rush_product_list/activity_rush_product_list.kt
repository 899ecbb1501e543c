// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_rush_product_list (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_rush_product_list
import android.app.Activity
import com.obvovex.cha.R
val Activity.mRecyclerViewRush: com.jcodecraeer.xrecyclerview.XRecyclerView get() = findViewById(R.id.mRecyclerViewRush)
