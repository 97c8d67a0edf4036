// Stand-in for AndroidX's AppCompatActivity: MainActivity's base.
package b.b.c;

public class e_2 extends b.l.a.e_2 {
}
