/*
 * Declares the comment lookup by wall id and the varargs batch writes that
 * WallMessageCommentDaoImpl implements.
 */
package app.model;

import java.util.List;

public interface WallMessageCommentDao {

    List<WallMessageComment> getByWallId(int wallId);

    void insert(WallMessageComment... comment);

    void delete(WallMessageComment... comment);
}
