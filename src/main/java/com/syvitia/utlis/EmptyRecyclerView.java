/*
 * RecyclerView that swaps itself with a sibling placeholder layout in the same parent.
 * setEmptyView and setErrorView hide the list and show ll_empty_layout with an icon and a message,
 * and setRecyclerView reverses that. Every call looks up ll_empty_layout, tv_empty_layout_message
 * and btn_empty_layout in the parent. The view must therefore already be attached, and the parent
 * must contain those ids.
 */
package com.syvitia.utlis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.R;

public class EmptyRecyclerView extends RecyclerView {

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The placeholder button is looked up but its visibility is left unchanged; only
     * setRecyclerView hides it.
     */
    public void setEmptyView() {
        ViewGroup parent = (ViewGroup) getParent();
        LinearLayout emptyLayout = parent.findViewById(R.id.ll_empty_layout);
        TextView tvErrorMessage = parent.findViewById(R.id.tv_empty_layout_message);
        // The icon is set as the top compound drawable, drawn above the text, and the left, right
        // and bottom drawables are cleared.
        tvErrorMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_empty, 0, 0);
        Button btnEmptyLayout = parent.findViewById(R.id.btn_empty_layout);
        tvErrorMessage.setText("No Items Yet...!");
        setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void setErrorView() {
        ViewGroup parent = (ViewGroup) getParent();
        LinearLayout emptyLayout = parent.findViewById(R.id.ll_empty_layout);
        TextView tvErrorMessage = parent.findViewById(R.id.tv_empty_layout_message);
        // Same steps as setEmptyView, but with the error icon and message.
        tvErrorMessage.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_error, 0, 0);
        Button btnEmptyLayout = parent.findViewById(R.id.btn_empty_layout);
        tvErrorMessage.setText("Oops! Something went wrong.");
        setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void setRecyclerView() {
        ViewGroup parent = (ViewGroup) getParent();
        LinearLayout emptyLayout = parent.findViewById(R.id.ll_empty_layout);
        TextView tvErrorMessage = parent.findViewById(R.id.tv_empty_layout_message);
        Button btnEmptyLayout = parent.findViewById(R.id.btn_empty_layout);

        // Clears the placeholder message and hides both the placeholder and its button, so a later
        // empty or error call sets a fresh message.
        tvErrorMessage.setText("");
        setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        btnEmptyLayout.setVisibility(View.GONE);
    }
}
