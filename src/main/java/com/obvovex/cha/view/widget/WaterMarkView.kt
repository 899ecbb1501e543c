/*
 * Draws a faint, repeated watermark of the cached user's member name and the current time, tiled
 * in staggered rows on a canvas rotated 20 degrees counterclockwise. The constructor sizes the
 * paint and stores the name and tile width when a named UserData is cached, and updateInfoIfNeed
 * refreshes them. onDraw rewrites the time on every pass, and the companion helpers add the view
 * so it fills its parent.
 */
package com.obvovex.cha.view.widget

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.obvovex.cha.model.domain.UserData
import com.obvovex.cha.util.ACache
import com.zyyoona7.lib.dip2px

import java.text.SimpleDateFormat
import java.util.Date

class WaterMarkView : View {

    private var screenWidth = 0
    private var screenHeight = 0
    private var lineHeight = 0
    private var textWidth = 0f
    var mUserInfo: String = ""
    var mTime: String = ""
    private val paint = Paint()
    private var TEXT_SIZE = 12
    private lateinit var mContext: Context

    constructor(context: Context) : super(context) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mContext = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mContext = context
        initView()
    }

    private fun initView() {
        //获取屏幕宽高
        screenWidth = resources.displayMetrics.widthPixels
        screenHeight = resources.displayMetrics.heightPixels
        //设置文字大小
        TEXT_SIZE = dip2px(mContext, TEXT_SIZE)
        // Vertical distance between rows; the time line sits TEXT_SIZE below each name line, so a
        // TEXT_SIZE of 36 gives a lineHeight of 255.
        lineHeight = TEXT_SIZE * 5 + 75
        /*创建画笔*/
        paint.color = Color.parseColor("#19000000")
        paint.isAntiAlias = true
        paint.textSize = TEXT_SIZE.toFloat()
        paint.textAlign = Paint.Align.CENTER
        val date = Date()
        val userData = ACache.get(mContext).getAsObject("user") as UserData?
        if (userData != null && !TextUtils.isEmpty(userData.memberName)) {
            mUserInfo = userData.memberName
            //格式化时间
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            mTime = sdf.format(date)
            // Tile width is the wider of the two texts plus 100. Within this class it is set
            // together with mUserInfo, so onDraw's empty-name guard leaves it at 100 or more and
            // the inner loop always advances.
            textWidth = Math.max(paint.measureText(mUserInfo), paint.measureText(mTime)) + 100
        }
    }

    fun updateInfoIfNeed() {
        val date = Date()
        val userData = ACache.get(mContext).getAsObject("user") as UserData?
        if (userData != null && !TextUtils.isEmpty(userData.memberName) && userData.memberName != mUserInfo) {
            mUserInfo = userData.memberName
            //格式化时间
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            mTime = sdf.format(date)
            textWidth = Math.max(paint.measureText(mUserInfo), paint.measureText(mTime)) + 100
            requestLayout()
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (TextUtils.isEmpty(mUserInfo)) return
        // Saved so that restore undoes the rotation for any later drawing on this canvas.
        canvas.save()
        //画布逆时针旋转
        canvas.rotate(-20f)
        //格式化时间
        val date = Date()
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        mTime = sdf.format(date)
        var positionY = lineHeight
        var index = 0
        while (positionY <= screenHeight) {
            //每一列绘制的起始位置
            var fromX = -screenWidth + index++ % 2 * textWidth + textWidth / 2
            while (fromX < screenWidth) {
                canvas.drawText(mUserInfo, fromX, positionY.toFloat(), paint)
                canvas.drawText(mTime, fromX, positionY.toFloat() + TEXT_SIZE, paint)
                fromX += textWidth * 2
            }
            positionY += lineHeight
        }
        canvas.restore()
    }


    companion object {
        fun setWaterMark(activity: Activity?): WaterMarkView? {
            // Returns null instead of touching a missing or destroyed activity; the -1 params make
            // the view match its parent in both dimensions.
            if (activity == null || activity.isDestroyed) return null
            val waterMarkView = WaterMarkView(activity)
            val params = ViewGroup.LayoutParams(-1, -1)
            activity.addContentView(waterMarkView, params)
            return waterMarkView
        }

        fun setWaterMark(context: Context, layout: FrameLayout?): WaterMarkView? {
            if (layout == null) return null
            val waterMarkView = WaterMarkView(context)
            val params = ViewGroup.LayoutParams(-1, -1)
            layout.addView(waterMarkView, params)
            return waterMarkView
        }
    }
}
