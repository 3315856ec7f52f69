/*
 * Shows a character card as a bottom sheet with a close button and two option rows. The first row
 * is shown only to logged-in users, together with the footer, and it either runs the supplied
 * onAction or routes to that character's chat scheme. The second row runs onConfirm if one is
 * given. Every button dismisses the sheet after its action. Once the content lays out, the peek
 * height is set to 80% of its height.
 */
package app.portrait.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import com.baidu.searchbox.unitedscheme.SchemeRouter
import com.baidu.xiaoyan.chat.landing.api.IChatIoc
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import provider.AppForegroundProvider
import com.wantalk.xiaoyan.R

public class RoleCardDialog(
    private val characterId: String,
    private val onConfirm: (() -> Unit)? = null,
    private val onAction: (() -> Unit)? = null
) : BottomSheetDialogFragment() {
    private var closeButton: ImageView? = null;
    private var firstOption: ViewGroup? = null;
    private var secondOption: ViewGroup? = null;
    private var footerView: View? = null;

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.ProfitBottomDialogTheme);
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The height must fall between the width and twice the width: width 1000 and
                // height 1200 sets peek 960, while a square 1000 by 1000 fails and the listener
                // keeps waiting.
                if (view.measuredWidth > 0 && view.measuredHeight > view.measuredWidth && view.measuredHeight < view.measuredWidth * 2) {
                    // BottomSheetBehavior.from throws IllegalArgumentException if the parent has
                    // no such behavior, so this relies on the view sitting directly in the sheet
                    // frame.
                    val bottom = BottomSheetBehavior.from(view.parent as View);
                    bottom.peekHeight = (view.measuredHeight.toFloat() * 0.8f).toInt();
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_role_card, container);
        bindViews(view);
        return view;
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Clears the sheet frame's background so only the layout's own background shows.
        val parent = view?.parent;
        (if (parent is View) parent else null)?.setBackgroundColor(Color.TRANSPARENT);
    }

    private fun bindViews(root: View) {
        closeButton = root.findViewById(R.id.iv_dialog_close);
        firstOption = root.findViewById(R.id.cl_first_option);
        secondOption = root.findViewById(R.id.cl_second_option);
        closeButton?.setOnClickListener {
            dismissAllowingStateLoss();
        }
        footerView = root.findViewById(R.id.tv_dialog_footer);
        firstOption?.setOnClickListener {
            // A supplied onAction replaces the default navigation to the character's chat scheme.
            if (onAction == null) {
                val scheme = AppForegroundProvider.get().chatScheme(characterId);
                SchemeRouter.route(context, scheme);
            } else {
                onAction();
            }
            // The action runs before dismissal, while the fragment's context is still available
            // for routing.
            dismissAllowingStateLoss();
        }
        secondOption?.setOnClickListener {
            if (onConfirm != null) {
                onConfirm();
            }
            dismissAllowingStateLoss();
        }
        // Login state is read once when the views bind, so logging in while the sheet is open does
        // not reveal the first option.
        if (IChatIoc.Provider.getIoc().isLogin()) {
            firstOption?.visibility = View.VISIBLE;
            footerView?.visibility = View.VISIBLE;
        } else {
            firstOption?.visibility = View.GONE;
            footerView?.visibility = View.GONE;
        }
    }
}
