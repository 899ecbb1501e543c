// Hand-written stand-in for the kotlinx.android.synthetic package of layout fragment_capital_consume (the compiler plugin is not available)
package kotlinx.android.synthetic.main.fragment_capital_consume.view
import android.view.View
import com.obvovex.cha.R
val View.mRecyclerViewConsume: com.jcodecraeer.xrecyclerview.XRecyclerView get() = findViewById(R.id.mRecyclerViewConsume)
val View.mCapitalType: android.widget.TextView get() = findViewById(R.id.mCapitalType)
