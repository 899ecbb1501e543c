// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_search (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_search
import android.app.Activity
import com.obvovex.cha.R
val Activity.mBtnBackSearch: android.widget.ImageView get() = findViewById(R.id.mBtnBackSearch)
val Activity.mTvSearch: android.widget.TextView get() = findViewById(R.id.mTvSearch)
val Activity.mEditSearch: android.widget.EditText get() = findViewById(R.id.mEditSearch)
val Activity.mTvClear: android.widget.TextView get() = findViewById(R.id.mTvClear)
val Activity.mListSearch: android.widget.ListView get() = findViewById(R.id.mListSearch)
