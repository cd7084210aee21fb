package mate.downloader.mate.database.dao;

import com.mine.mysdk.database.dao.BaseDao;

import mate.downloader.mate.CustomApp;
import mate.downloader.mate.database.model.SiteModel;
import mate.downloader.mate.database.model.VideoModel;

public class DaoFactory {

    /**
     * Keys for getDao. Each value must stay distinct for the switch to pick the right DAO.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_BOOKMARK = 1;

    /**
     * Function to get the Dao Class
     *
     * @param type int value
     * @return the Dao class, or null for an unknown type
     */
    public static BaseDao getDao(int type) {
        BaseDao baseDao = null;
        switch (type) {
            case TYPE_VIDEO:
                baseDao = new VideoDao(VideoModel.class, CustomApp.database, CustomApp.instance);
                break;
            case TYPE_BOOKMARK:
                baseDao = new BookmarkDao(SiteModel.class, CustomApp.database, CustomApp.instance);
                break;
        }

        return baseDao;
    }
}
