package com.velmevo.xyaq.model;

/**
 * One knowledge base entry. No member is read yet.
 */
public class KBContentModel {
}
