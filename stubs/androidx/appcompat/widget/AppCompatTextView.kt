// Stand-in for androidx.appcompat.widget.AppCompatTextView, which no registry reached here serves.
// It holds only the constructor that ScrollTextView calls; android.widget.TextView does the work.
package androidx.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * Unlike the real class, no AppCompat tint or text helpers apply.
 */
open class AppCompatTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
