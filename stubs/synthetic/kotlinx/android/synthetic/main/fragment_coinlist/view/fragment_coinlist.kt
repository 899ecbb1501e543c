// Hand-written stand-in for the kotlinx.android.synthetic package of layout fragment_coinlist (the compiler plugin is not available)
package kotlinx.android.synthetic.main.fragment_coinlist.view
import android.view.View
import com.obvovex.cha.R
val View.mCoinListRecyclerView: com.jcodecraeer.xrecyclerview.XRecyclerView get() = findViewById(R.id.mCoinListRecyclerView)
