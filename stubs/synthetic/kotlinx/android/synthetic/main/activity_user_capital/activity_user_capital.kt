// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_user_capital (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_user_capital
import android.app.Activity
import com.obvovex.cha.R
val Activity.mUserCapitalYear: android.widget.Spinner get() = findViewById(R.id.mUserCapitalYear)
val Activity.mRecyclerViewCapital: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.mRecyclerViewCapital)
val Activity.mTitle1: android.widget.TextView get() = findViewById(R.id.mTitle1)
val Activity.mTitle2: android.widget.TextView get() = findViewById(R.id.mTitle2)
val Activity.mTitle3: android.widget.TextView get() = findViewById(R.id.mTitle3)
