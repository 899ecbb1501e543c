// Hand-written stand-in for the kotlinx.android.synthetic package of layout activity_user_fav (the compiler plugin is not available)
package kotlinx.android.synthetic.main.activity_user_fav
import android.app.Activity
import com.obvovex.cha.R
val Activity.mRecyclerViewFav: com.jcodecraeer.xrecyclerview.XRecyclerView get() = findViewById(R.id.mRecyclerViewFav)
