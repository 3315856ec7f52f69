/*
 * Stand-in for the host video player SDK (com.baidu.searchbox.player): a layer made of elements, each
 * adding its view to the layer's container.
 */
package com.baidu.searchbox.player.layer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.searchbox.player.element.AbsElement;

import java.util.ArrayList;
import java.util.List;

public abstract class ElementLayer extends AbsLayer {
    protected ViewGroup mContainer;
    protected final List<AbsElement> elements = new ArrayList<>();

    @Override
    public void initLayer() {
        initContainer();
        setupElement();
    }

    protected void initContainer() {
        mContainer = new FrameLayout(mContext);
    }

    protected abstract void setupElement();

    public List<AbsElement> getElements() {
        return elements;
    }

    public void addElement(AbsElement element) {
        element.attach(this);
        elements.add(element);
        View view = element.getContentView();
        if (view != null && view.getParent() == null) {
            mContainer.addView(view);
        }
    }

    @Override
    public View getContentView() {
        return mContainer;
    }
}
