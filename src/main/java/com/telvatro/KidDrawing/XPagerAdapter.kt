/*
 * Supplies FisrtScreen's ViewPager with pages that are all inflated up front from layouts named
 * page1, page2 and so on, with the page count read from the page_number string resource. Each
 * page's view serves as its own key object, so instantiateItem and destroyItem only attach and
 * detach the stored view, and isViewFromObject compares by identity.
 */
package com.telvatro.KidDrawing

import android.app.Activity
import android.support.v4.view.PagerAdapter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import java.util.ArrayList

class XPagerAdapter(private val mContext: Activity) : PagerAdapter() {

    private var mCurrentView: View? = null
    private val views: MutableList<View>

    init {
        views = ArrayList<View>()
        // getCount parses the string resource on every call, so the resource must hold an integer;
        // every pageN layout up to that count must exist, because a missing name resolves to id 0,
        // which inflate rejects.
        val N = count
        var idView = 1
        for (i in 0..N - 1) {
            views.add(i, LayoutInflater.from(mContext).inflate(getResId("page$idView"), null))
            idView++
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // Pages found in the list keep their index; any other object reports POSITION_NONE.
        val index = views.indexOf(`object` as View)
        if (index == -1)
            return POSITION_NONE
        else
            return index
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        mCurrentView = views[position]
        container.addView(mCurrentView)
        return mCurrentView as View
    }

    private fun getResId(pageName: String): Int {
        Log.d("getResId", pageName)
        return mContext.resources.getIdentifier(pageName, "layout", mContext.packageName)
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(views[position])
        mCurrentView = null
    }

    override fun getCount(): Int {
        return Integer.parseInt(mContext.resources.getString(R.string.page_number))
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // The root of each page layout must be a LinearLayout, or this cast throws
        // ClassCastException.
        this.mCurrentView = `object` as LinearLayout
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

}
