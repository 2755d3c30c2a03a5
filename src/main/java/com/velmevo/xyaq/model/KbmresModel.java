package com.velmevo.xyaq.model;

/**
 * One knowledge base entry of the home content. No member is read yet.
 */
public class KbmresModel {
}
