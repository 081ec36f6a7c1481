/*
 * Renders a user search result list made of an Integer result count header and SearchUserEntity
 * rows. Each item goes to whichever of the two delegates accepts its class; the two instanceof
 * checks never both match.
 */
package com.dorrerio.nirvana.car.uis.adapters;

import android.content.Context;

import com.dorrerio.nirvana.car.R;
import com.dorrerio.nirvana.car.entities.SearchUserEntity;
import com.dorrerio.nirvana.car.utils.CommonUtil;
import com.leo.afbaselibrary.uis.adapters.ItemViewDelegate;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.List;

public class SearchUserListAdapter extends MultiItemTypeAdapter<Object> {
    public SearchUserListAdapter(Context context, List<Object> datas) {
        super(context, datas);
        addItemViewDelegate(1, new UserDelegate());
        addItemViewDelegate(2, new NumberDelegate());
    }

    private static class NumberDelegate implements ItemViewDelegate<Object> {

        @Override
        public boolean isForViewType(Object item, int position) {
            return item instanceof Integer;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            // The cast is safe because only Integer items reach this delegate; the formatted count
            // fills the header sentence.
            holder.setTextNotHide(R.id.tv_number, String.format("涅槃为您找到相关用户约%s个", CommonUtil.getSearchNumberFormat((Integer) o)));
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_search_user_number;
        }
    }

    private static class UserDelegate implements ItemViewDelegate<Object> {
        @Override
        public boolean isForViewType(Object item, int position) {
            // Any SearchUserEntity matches, whatever its position in the list.
            return item instanceof SearchUserEntity;
        }

        @Override
        public void convert(CommonHolder holder, Object o, int position) {
            SearchUserEntity searchUserEntity = (SearchUserEntity) o;
            // The avatar goes through the holder's avatar loader rather than the plain image
            // setter used for covers elsewhere.
            holder.setAvatarImage(R.id.img_avator, searchUserEntity.getAvatar());
            holder.setTextNotHide(R.id.tv_name, searchUserEntity.getUserName());
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.framgent_search_user_user;
        }
    }
}
