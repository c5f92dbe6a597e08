/*
 * Group-row holder that adds nothing to RefineBaseViewHolder's behaviour.
 */
package com.ebay.app.search.refine.adapters.viewHolders

import android.view.View

class RefineGroupViewHolder(itemView: View) : RefineBaseViewHolder(itemView)
