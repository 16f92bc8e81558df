// View binding generator (as the Android Gradle plugin's): java ViewBindingGen.java <layoutDir> <outDir> <package>
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads every layout XML in a directory and writes one Java binding class per layout, with a typed
 * field for each view whose id is declared with @+id/, plus inflate and bind factories.
 */
public class ViewBindingGen {
  /**
   * android:id is looked up by this namespace URI, so the prefix a layout file uses doesn't
   * matter.
   */
  static final String ANDROID = "http://schemas.android.com/apk/res/android";

  /**
   * Arguments are positional: layout directory, output source root, package. Example: package
   * com.example.app writes into <outDir>/com/example/app/databinding.
   */
  public static void main(String[] args) throws Exception {
    String pkg = args[2];
    File out = new File(args[1], pkg.replace('.', '/') + "/databinding");
    out.mkdirs();
    File[] layouts = new File(args[0]).listFiles((d, n) -> n.endsWith(".xml"));
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Without namespace awareness getAttributeNS(ANDROID, "id") would return empty and no view
    // would be bound.
    dbf.setNamespaceAware(true);
    for (File f : layouts) {
      // The name without its trailing .xml gives both the class name and R.layout.<name>;
      // item_box.xml gives ItemBoxBinding.
      String layout = f.getName().replaceFirst("\\.xml$", "");
      Element root = dbf.newDocumentBuilder().parse(f).getDocumentElement();
      List<String[]> views = new ArrayList<>(); // {type, name}
      // The root is never added to views, even when it has an id, because collect starts from its
      // children.
      collect(root, views);
      String cls = camel(layout) + "Binding";
      Files.writeString(new File(out, cls + ".java").toPath(), generate(pkg, layout, cls, type(root), views));
    }
  }

  /**
   * Depth-first walk in which a view precedes its descendants and later siblings; this order fixes
   * the fields, constructor parameters and lookups of the generated class.
   */
  static void collect(Element parent, List<String[]> views) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (!(n instanceof Element e)) continue;
      String id = e.getAttributeNS(ANDROID, "id");
      // Only ids written "@+id/" count; an absent attribute gives an empty string and is skipped.
      // substring(5) drops "@+id/", and the rest is used as the field name as written.
      if (id.startsWith("@+id/")) views.add(new String[] {type(e), id.substring(5)});
      // Recurses into every element, with or without an id, so nested views are found.
      collect(e, views);
    }
  }

  /**
   * A tag with a dot is taken as fully qualified; View and WebView get their own packages; any
   * other tag goes to android.widget, so TextView becomes android.widget.TextView.
   */
  static String type(Element e) {
    String t = e.getTagName();
    if (t.contains(".")) return t;
    if (t.equals("View")) return "android.view.View";
    if (t.equals("WebView")) return "android.webkit.WebView";
    return "android.widget." + t;
  }

  /**
   * Uppercases the first letter of each underscore-separated part and drops empty parts, so
   * activity_main gives ActivityMain and _a__b gives AB.
   */
  static String camel(String snake) {
    StringBuilder sb = new StringBuilder();
    for (String p : snake.split("_")) if (!p.isEmpty()) sb.append(Character.toUpperCase(p.charAt(0))).append(p.substring(1));
    return sb.toString();
  }

  /**
   * With no dot, lastIndexOf gives -1 and the whole string is returned.
   */
  static String simple(String fqn) { return fqn.substring(fqn.lastIndexOf('.') + 1); }

  static String generate(String pkg, String layout, String cls, String rootType, List<String[]> views) {
    // The TreeSet sorts the imports and drops duplicates, so several views of one type import it
    // once.
    TreeSet<String> imports = new TreeSet<>(List.of("android.view.LayoutInflater", "android.view.View",
        "android.view.ViewGroup", "androidx.annotation.NonNull", "androidx.annotation.Nullable",
        "androidx.viewbinding.ViewBinding", "androidx.viewbinding.ViewBindings", pkg + ".R",
        "java.lang.NullPointerException", "java.lang.Override", "java.lang.String", rootType));
    for (String[] v : views) imports.add(v[0]);
    String root = simple(rootType);
    StringBuilder s = new StringBuilder();
    s.append("// Generated-form view binding for res/layout/").append(layout).append(".xml\n");
    s.append("package ").append(pkg).append(".databinding;\n\n");
    for (String i : imports) s.append("import ").append(i).append(";\n");
    s.append("\npublic final class ").append(cls).append(" implements ViewBinding {\n");
    s.append("  @NonNull\n  private final ").append(root).append(" rootView;\n\n");
    // Parameters and bind's argument list are built in one loop, so their order matches.
    StringBuilder params = new StringBuilder("@NonNull " + root + " rootView");
    StringBuilder assigns = new StringBuilder("    this.rootView = rootView;\n");
    StringBuilder finds = new StringBuilder();
    // bind receives a plain View, so it casts it to the root type for the constructor.
    StringBuilder argList = new StringBuilder("(" + root + ") rootView");
    for (String[] v : views) {
      String t = simple(v[0]), n = v[1];
      s.append("  @NonNull\n  public final ").append(t).append(' ').append(n).append(";\n\n");
      params.append(", @NonNull ").append(t).append(' ').append(n);
      assigns.append("    this.").append(n).append(" = ").append(n).append(";\n");
      // Each lookup stores its id before searching, so leaving the labelled block on a missing
      // view keeps that id for the error message.
      finds.append("      id = R.id.").append(n).append(";\n")
          .append("      ").append(t).append(' ').append(n).append(" = ViewBindings.findChildViewById(rootView, id);\n")
          .append("      if (").append(n).append(" == null) {\n        break missingId;\n      }\n\n");
      argList.append(", ").append(n);
    }
    s.append("  private ").append(cls).append('(').append(params).append(") {\n").append(assigns).append("  }\n\n");
    s.append("  @Override\n  @NonNull\n  public ").append(root).append(" getRoot() {\n    return rootView;\n  }\n\n");
    s.append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater) {\n")
        .append("    return inflate(inflater, null, false);\n  }\n\n");
    // Inflates with attachToParent false and adds the view afterwards, so bind gets the layout's
    // own root rather than the parent.
    s.append("  @NonNull\n  public static ").append(cls).append(" inflate(@NonNull LayoutInflater inflater,\n")
        .append("      @Nullable ViewGroup parent, boolean attachToParent) {\n")
        .append("    View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n")
        .append("    if (attachToParent) {\n      parent.addView(root);\n    }\n    return bind(root);\n  }\n\n");
    // The only path to the constructor; a missing view raises NullPointerException naming its
    // resource.
    s.append("  @NonNull\n  public static ").append(cls).append(" bind(@NonNull View rootView) {\n")
        .append("    // The body of this method is generated in a way you would not otherwise write.\n")
        .append("    // This is done to optimize the compiled bytecode for size and performance.\n")
        .append("    int id;\n    missingId: {\n").append(finds)
        .append("      return new ").append(cls).append('(').append(argList).append(");\n    }\n")
        .append("    String missingId = rootView.getResources().getResourceName(id);\n")
        .append("    throw new NullPointerException(\"Missing required view with ID: \".concat(missingId));\n  }\n}\n");
    return s.toString();
  }
}
