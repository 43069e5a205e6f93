/*
 * Declares one callback, onItemClick, that receives a single String.
 */
package com.syvitia.utlis;

public interface ReplaceFragmentnterface
{
    void onItemClick(String from);
}
