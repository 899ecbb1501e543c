// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_filter (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_filter
import android.app.Activity
import com.obvovex.cha.R
/**
 * Each access calls findViewById anew; the real synthetic plugin caches the view per activity.
 */
val Activity.mSwitchFilter: android.widget.Switch get() = findViewById(R.id.mSwitchFilter)
val Activity.mCardViewCanBuy: androidx.cardview.widget.CardView get() = findViewById(R.id.mCardViewCanBuy)
val Activity.mBtnFilter: android.widget.Button get() = findViewById(R.id.mBtnFilter)
val Activity.mBtnReset: android.widget.Button get() = findViewById(R.id.mBtnReset)
val Activity.mRecyclerViewFilter: android.widget.ListView get() = findViewById(R.id.mRecyclerViewFilter)
val Activity.mSpinnerFilterYear: android.widget.Spinner get() = findViewById(R.id.mSpinnerFilterYear)
val Activity.mSpinnerFilterMonth: android.widget.Spinner get() = findViewById(R.id.mSpinnerFilterMonth)
