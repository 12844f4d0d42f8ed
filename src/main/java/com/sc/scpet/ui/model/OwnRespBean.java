package com.sc.scpet.ui.model;

/**
 * A list of pets (owned, favourites, suggestions): the same shape as SearchRespBean.
 */
public class OwnRespBean extends SearchRespBean {
}
