// Stand-in for the controller interface under its short name.
package e7;

public interface b0_2 {
}
