/*
 * Builds, once at class initialization, a default JsonConfig and then a fixed, ordered list of
 * type adapter factories drawn from it. The static block first sets the default policies and the
 * shared ConstructorConstructor, creates DEFAULT, and then appends factories in a set order. The
 * date-style, java.time and user-registered entries are included only when their conditions hold.
 * The result is published as the read-only FACTORIES list; copyToList turns DEFAULT's
 * reflection-filter deque into the list handed to the reflective factory at the end.
 */
package unnamed;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.bind.ArrayTypeAdapter;
import com.google.gson.internal.bind.CollectionTypeAdapterFactory;
import com.google.gson.internal.bind.DefaultDateTypeAdapter;
import com.google.gson.internal.bind.JavaTimeTypeAdapters;
import com.google.gson.internal.bind.JsonAdapterAnnotationTypeAdapterFactory;
import com.google.gson.internal.bind.MapTypeAdapterFactory;
import com.google.gson.internal.bind.NumberTypeAdapter;
import com.google.gson.internal.bind.ObjectTypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.internal.bind.TypeAdapters;

import java.time.Duration;
import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

/**
 * Default JSON configuration together with the ordered list of type adapter factories built from it.
 */
public final class JsonConfig {
  public static final FieldNamingPolicy DEFAULT_FIELD_NAMING;
  public static final ToNumberPolicy DEFAULT_OBJECT_TO_NUMBER;
  public static final ToNumberPolicy DEFAULT_NUMBER_TO_NUMBER;
  public static final ConstructorConstructor CONSTRUCTOR_CONSTRUCTOR;
  public static final JsonAdapterAnnotationTypeAdapterFactory JSON_ADAPTER_FACTORY;
  public static final JsonConfig DEFAULT;
  public static final List<TypeAdapterFactory> FACTORIES;
  public final Excluder excluder = Excluder.n;
  public final LongSerializationPolicy longSerializationPolicy = LongSerializationPolicy.DEFAULT;
  public final FieldNamingStrategy fieldNamingStrategy = JsonConfig.DEFAULT_FIELD_NAMING;
  public final HashMap instanceCreators = new HashMap<>();
  public final ArrayList typeAdapterFactories = new ArrayList<>();
  public final ArrayList hierarchyFactories = new ArrayList<>();
  public final int dateStyle;
  public final int timeStyle;
  public final ToNumberStrategy objectToNumberStrategy;
  public final ToNumberStrategy numberToNumberStrategy;
  public final ArrayDeque<ReflectionAccessFilter> reflectionFilters;

  static {
    // Only loads the formatting style class
    FormattingStyle formattingStyle = FormattingStyle.DEFAULT;
    // These defaults must be assigned before DEFAULT is constructed below, because the field
    // initializer and the constructor read them; assigned later, the instance would hold nulls.
    DEFAULT_FIELD_NAMING = FieldNamingPolicy.IDENTITY;
    DEFAULT_OBJECT_TO_NUMBER = ToNumberPolicy.DOUBLE;
    DEFAULT_NUMBER_TO_NUMBER = ToNumberPolicy.LAZILY_PARSED_NUMBER;
    Map map = Collections.EMPTY_MAP;
    List list = Collections.EMPTY_LIST;
    // One ConstructorConstructor, built from an empty list and map, is shared by the annotation,
    // collection, map and reflective factories added below.
    CONSTRUCTOR_CONSTRUCTOR = new ConstructorConstructor(list, map);
    JSON_ADAPTER_FACTORY = new JsonAdapterAnnotationTypeAdapterFactory(CONSTRUCTOR_CONSTRUCTOR);
    DEFAULT = new JsonConfig();
    // Each step appends to the end, so the order of these adds is exactly the order of FACTORIES.
    ArrayList allFactories = new ArrayList<>();
    allFactories.add(TypeAdapters.B);
    allFactories.add(ObjectTypeAdapter.c(DEFAULT.objectToNumberStrategy));
    allFactories.add(DEFAULT.excluder);
    // For a freshly built DEFAULT this list is empty, so nothing is added. If it held entries, a
    // reversed copy would put the last-registered one first without altering the list itself.
    ArrayList userFactories = DEFAULT.typeAdapterFactories;
    if (!userFactories.isEmpty()) {
      ArrayList reversed = new ArrayList<>(userFactories);
      Collections.reverse(reversed);
      allFactories.addAll(reversed);
    }
    ArrayList userHierarchyFactories = DEFAULT.hierarchyFactories;
    if (!userHierarchyFactories.isEmpty()) {
      ArrayList reversed = new ArrayList<>(userHierarchyFactories);
      Collections.reverse(reversed);
      allFactories.addAll(reversed);
    }
    boolean sqlTypesSupported = com.google.gson.internal.sql.a.a;
    TypeAdapterFactory javaTimeFactory = null;
    int dateStyle = DEFAULT.dateStyle;
    int timeStyle = DEFAULT.timeStyle;
    // The constructor sets both styles to 2, so for DEFAULT this block is skipped and no
    // date-style factories are added. Any other value for either style adds one factory, plus two
    // more when the flag read above is true.
    if (dateStyle != 2 || timeStyle != 2) {
      TypeAdapterFactory dateFactory = DefaultDateTypeAdapter.a.b.a(dateStyle, timeStyle);
      TypeAdapterFactory firstSqlDateFactory;
      TypeAdapterFactory secondSqlDateFactory;
      if (sqlTypesSupported) {
        firstSqlDateFactory = com.google.gson.internal.sql.a.c.a(dateStyle, timeStyle);
        secondSqlDateFactory = com.google.gson.internal.sql.a.b.a(dateStyle, timeStyle);
      } else {
        secondSqlDateFactory = null;
        firstSqlDateFactory = null;
      }
      allFactories.add(dateFactory);
      if (sqlTypesSupported) {
        allFactories.add(firstSqlDateFactory);
        allFactories.add(secondSqlDateFactory);
      }
    }
    allFactories.add(TypeAdapters.r);
    allFactories.add(TypeAdapters.g);
    allFactories.add(TypeAdapters.d);
    allFactories.add(TypeAdapters.e);
    allFactories.add(TypeAdapters.f);
    // Kept in a local because the AtomicLong and AtomicLongArray entries below are built from the
    // same adapter.
    TypeAdapter longAdapter = TypeAdapters.k;
    allFactories.add(TypeAdapters.e(long.class, Long.class, longAdapter));
    TypeAdapter doubleAdapter = TypeAdapters.m;
    allFactories.add(TypeAdapters.e(double.class, Double.class, doubleAdapter));
    TypeAdapter floatAdapter = TypeAdapters.l;
    allFactories.add(TypeAdapters.e(float.class, Float.class, floatAdapter));
    ToNumberStrategy numberStrategy = DEFAULT.numberToNumberStrategy;
    // DEFAULT's strategy is the very object in DEFAULT_NUMBER_TO_NUMBER, so the prebuilt field is
    // chosen; any other strategy would be passed to the factory method instead.
    allFactories.add(numberStrategy == DEFAULT_NUMBER_TO_NUMBER ? NumberTypeAdapter.b : NumberTypeAdapter.c(numberStrategy));
    allFactories.add(TypeAdapters.h);
    allFactories.add(TypeAdapters.i);
    allFactories.add(TypeAdapters.d(TypeAdapters.b(longAdapter), AtomicLong.class));
    allFactories.add(TypeAdapters.d(TypeAdapters.c(longAdapter), AtomicLongArray.class));
    allFactories.add(TypeAdapters.j);
    allFactories.add(TypeAdapters.n);
    allFactories.add(TypeAdapters.s);
    allFactories.add(TypeAdapters.t);
    allFactories.add(TypeAdapters.o);
    allFactories.add(TypeAdapters.p);
    allFactories.add(TypeAdapters.q);
    allFactories.add(TypeAdapters.u_2);
    allFactories.add(TypeAdapters.v);
    allFactories.add(TypeAdapters.x);
    allFactories.add(TypeAdapters.y);
    allFactories.add(TypeAdapters.A);
    allFactories.add(TypeAdapters.w);
    allFactories.add(TypeAdapters.b);
    allFactories.add(DefaultDateTypeAdapter.c);
    allFactories.add(TypeAdapters.z);
    // java.time support is optional and only added when it can be loaded
    try {
      // Reading this static field loads JavaTimeTypeAdapters inside the try. A missing class then
      // surfaces as a caught LinkageError, and a failed reflective construction is caught
      // likewise; either way javaTimeFactory stays null and nothing is added.
      TypeAdapter<Duration> durationAdapter = JavaTimeTypeAdapters.a;
      javaTimeFactory = ((TypeAdapters.a) JavaTimeTypeAdapters.class.getDeclaredConstructor(null).newInstance(null)).get();
    } catch (ReflectiveOperationException | LinkageError ignored) {}
    if (javaTimeFactory != null) {
      allFactories.add(javaTimeFactory);
    }
    allFactories.addAll(com.google.gson.internal.sql.a.g);
    allFactories.add(ArrayTypeAdapter.c);
    allFactories.add(TypeAdapters.a);
    allFactories.add(new CollectionTypeAdapterFactory(CONSTRUCTOR_CONSTRUCTOR));
    allFactories.add(new MapTypeAdapterFactory(CONSTRUCTOR_CONSTRUCTOR));
    allFactories.add(JSON_ADAPTER_FACTORY);
    allFactories.add(TypeAdapters.C);
    // DEFAULT's filter deque is empty here, so this yields the shared empty list.
    List filters = copyToList(DEFAULT.reflectionFilters);
    FieldNamingStrategy fieldNaming = DEFAULT.fieldNamingStrategy;
    Excluder excluder = DEFAULT.excluder;
    // Added after every type-specific entry, sharing DEFAULT's naming strategy and excluder.
    allFactories.add(new ReflectiveTypeAdapterFactory(CONSTRUCTOR_CONSTRUCTOR, fieldNaming, excluder, JSON_ADAPTER_FACTORY, filters));
    // No reference to allFactories leaves this block, so once it is trimmed and wrapped read-only,
    // FACTORIES can never change.
    allFactories.trimToSize();
    FACTORIES = Collections.unmodifiableList(allFactories);
  }

  /**
   * Every instance gets the same values: both styles 2, the DOUBLE and LAZILY_PARSED_NUMBER
   * strategies, and an empty filter deque.
   */
  public JsonConfig() {
    dateStyle = 2;
    timeStyle = 2;
    objectToNumberStrategy = DEFAULT_OBJECT_TO_NUMBER;
    numberToNumberStrategy = DEFAULT_NUMBER_TO_NUMBER;
    reflectionFilters = new ArrayDeque<>();
  }

  /**
   * Returns a read-only snapshot by size. No elements give the shared empty list. One element
   * gives a singleton, taken by get(0) from a List or otherwise from the iterator; a one-filter
   * deque takes the iterator path. Larger collections are copied through toArray into a fixed
   * list, so later changes to the collection do not show through.
   */
  public static List copyToList(AbstractCollection collection) {
    if (collection.isEmpty()) {
      return Collections.EMPTY_LIST;
    }
    if (collection.size() == 1) {
      return Collections.singletonList(collection instanceof List ? ((List) collection).get(0)
          : collection.iterator().next());
    }
    return Collections.unmodifiableList(Arrays.asList(collection.toArray()));
  }
}
