/*
 * Declares an empty class with no fields or methods.
 */
package deploy.com.sv_guide.entity;

public class test {
}
