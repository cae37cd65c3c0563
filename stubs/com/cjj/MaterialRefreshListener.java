// Stand-in for the MaterialRefreshLayout library (not served by any registry): what MaterialRefreshLayout calls
// when a pull down asks for a refresh or a pull up asks for more.
package com.cjj;

public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
