// Hand-written stand-in for the kotlinx.android.synthetic package of layout fragment_capital_recharge (the compiler plugin is not available)
package kotlinx.android.synthetic.main.fragment_capital_recharge.view
import android.view.View
import com.obvovex.cha.R
val View.mRecyclerViewRecharge: com.jcodecraeer.xrecyclerview.XRecyclerView get() = findViewById(R.id.mRecyclerViewRecharge)
