/*
 * Function object that builds a vertical DividerItemDecoration from the given Context, as a new
 * instance per call.
 */
package com.belrevex.messageBox.style

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

class ConversationListDividerFactory : (Context) -> DividerItemDecoration {
    override fun invoke(context: Context): DividerItemDecoration {
        return DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    }
}
