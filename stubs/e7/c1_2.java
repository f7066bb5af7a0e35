// Stand-in for the controller base class under its short name.
package e7;

public abstract class c1_2 {
}
