/*
 * On click, gets the holder's argument bundle and target activity class and puts the bundle under
 * "args" with HomeActivity's class name under "ParentActivity". It then starts the activity from
 * the holder's context.
 */
package com.ebay.app.home.adapters.viewHolders

import android.content.Intent
import android.view.View
import com.ebay.app.home.activities.HomeActivity

class ViewMoreClickListener(private val holder: ViewMoreCardHolder) : View.OnClickListener {
    
    override fun onClick(view: View) {
        val bundle = ViewMoreCardHolder.getArgs(holder)
        val intent = Intent(holder.context, ViewMoreCardHolder.getTarget(holder))
        intent.putExtra("args", bundle)
        intent.putExtra("ParentActivity", HomeActivity::class.java.name)
        holder.context.startActivity(intent)
    }
    
}
