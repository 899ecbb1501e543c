/*
 * Gives fragments a shared root view and a hidden empty-data view. Each subclass inflates
 * mRootView itself and implements setUp, initView, loadData and refreshView. After the view is
 * created, an empty-state layout is added to that root so that showEmptyView and setEmptyText can
 * toggle and relabel it.
 */
package com.obvovex.cha.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.obvovex.cha.R

abstract class BaseFragment : Fragment() {

    /**
     * Subclasses must assign this in onCreateView, because onViewCreated casts it to ViewGroup to
     * host the empty view.
     */
    var mRootView: View? = null

    private var mVisible: Boolean = false  //界面是否可见
    var emptyView:View?=null//空视图
    var emptyText:TextView?=null

    abstract fun setUp()

    abstract fun initView()

    abstract fun loadData()

    abstract fun refreshView()

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser&&mRootView!=null){
            mVisible = true
        }
    }

    /**
     * 界面可见
     */
    open fun onVisible(){

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty layout is inflated with no parent, then added to the root at MATCH_PARENT
        // width and height and left GONE until showEmptyView(true).
        if(emptyView==null||mRootView is ViewGroup){
            val emptyView= LayoutInflater.from(context).inflate(R.layout.layout_empty_data,null)
            this.emptyView=emptyView
            emptyText= emptyView?.findViewById(R.id.tv_empty_text)

          val  layoutParams= ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)

            (mRootView as ViewGroup).addView(this.emptyView,layoutParams)
            emptyView.visibility=View.GONE
        }
    }
    /**
     * This needs onViewCreated to have run first; before that emptyView is null and the !! throws.
     */
    fun showEmptyView( show:Boolean ){
        emptyView!!.visibility=if(show)View.VISIBLE else View.GONE
    }

    fun setEmptyText(text:String){
        emptyText!!.text=text
    }



}
