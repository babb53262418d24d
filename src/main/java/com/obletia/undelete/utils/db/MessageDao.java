package com.obletia.undelete.utils.db;

import com.obletia.undelete.model.DeletedMessage;

import java.util.List;

public interface MessageDao {

    void insert(DeletedMessage message);

    /**
     * name is matched whole, ignoring ASCII case.
     */
    void updateThumb(String name, byte[] data);

    //One message per user name, ordered by date, newest first
    List<DeletedMessage> getAll();

    List<DeletedMessage> getByUserName(String name);
}
