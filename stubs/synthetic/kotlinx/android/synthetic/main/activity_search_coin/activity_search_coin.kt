// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_search_coin (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_search_coin
import android.app.Activity
import com.obvovex.cha.R
val Activity.mBtnCoinSearch: android.widget.EditText get() = findViewById(R.id.mBtnCoinSearch)
val Activity.mBtnCoinBack: android.widget.ImageView get() = findViewById(R.id.mBtnCoinBack)
val Activity.mBtnCoinSearch2: android.widget.TextView get() = findViewById(R.id.mBtnCoinSearch2)
val Activity.mTvClearLog: android.widget.TextView get() = findViewById(R.id.mTvClearLog)
val Activity.mCoinSearchRecyclerView: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.mCoinSearchRecyclerView)
