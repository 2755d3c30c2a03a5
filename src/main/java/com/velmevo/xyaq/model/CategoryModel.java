package com.velmevo.xyaq.model;

/**
 * One category of the knowledge base filter. No member is read yet.
 */
public class CategoryModel {
}
