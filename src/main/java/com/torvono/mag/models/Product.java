package com.torvono.mag.models;

/**
 * A product list entry; the screens only name it as a list's element type.
 */
public class Product {
}
