/*
 * Holds one public picture value, pic, and has no behaviour.
 */
package cn.edu.pelravio.ibtbu.model;

public class App {

	public String pic;
}
