/*
 * Checks how MetadataMapper turns the Kotlin metadata of MapperSample into PropertyInfo,
 * FunctionMetadata and TypeInfo values. The metadata is read from the class's @Metadata annotation
 * with the kotlin-metadata-jvm reader, and single properties and functions are picked out of the
 * resulting KmClass by name. Each property's expected getter, setter and annotations method follow
 * the JVM names the Kotlin compiler gives: a plain var gets getX and setX, an "is" property keeps
 * its name for the getter and drops "is" for the setter, and a val has no setter. The second test
 * pins the order in which resolveNullability decides: an explicit flag first, then the arguments,
 * then the type.
 */
package gallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import kotlin.Metadata;
import kotlin.metadata.KmClass;
import kotlin.metadata.KmFunction;
import kotlin.metadata.KmProperty;
import kotlin.metadata.jvm.KotlinClassMetadata;

import nullability.Nullability;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetadataMapperTest {
    private static KmClass kmClass() {
        // MapperSample is a plain class, so the read metadata is cast to the Class kind to reach
        // its KmClass.
        return ((KotlinClassMetadata.Class) KotlinClassMetadata.readStrict(MapperSample.class.getAnnotation(Metadata.class))).getKmClass();
    }

    private static KmProperty property(KmClass kmClass, String name) {
        for (KmProperty property : kmClass.getProperties()) {
            if (property.getName().equals(name)) {
                return property;
            }
        }
        // The name goes into the error, so a property missing from the metadata fails the test
        // naming it.
        throw new AssertionError(name);
    }

    @Test
    public void mapsPropertiesFunctionsAndNullability() {
        KmClass kmClass = kmClass();

        PropertyInfo title = MetadataMapper.toProperty(property(kmClass, "title"));
        assertEquals("title", title.getFieldName());
        assertEquals(Nullability.NONNULL, title.getType().nullability());
        assertEquals("getTitle", title.getGetter().getName());
        // For a Kotlin property the Kotlin name and the JVM name of the getter are the same,
        // getTitle.
        assertEquals("getTitle", title.getGetter().getJvmName());
        assertTrue(title.getGetter().isAccessor());
        assertFalse(title.getGetter().isFlaggedAccessor());
        AccessorInfo setter = title.getSetter();
        assertEquals("setTitle", setter.getName());
        assertEquals("setTitle(Ljava/lang/String;)V", setter.getDescriptor());
        assertEquals(1, setter.getParameters().size());
        // "<set-?>" is the name the Kotlin compiler gives the parameter of a default setter.
        assertEquals("<set-?>", setter.getParameters().get(0).getName());
        assertEquals("Unit", setter.getReturnType().getName());
        // title carries no annotation, so there is no synthetic annotations method.
        assertNull(title.getAnnotationsMethod());

        PropertyInfo open = MetadataMapper.toProperty(property(kmClass, "isOpen"));
        assertEquals("isOpen", open.getGetter().getName());
        assertEquals("setOpen", open.getSetter().getName());

        // note is a nullable val marked @MapperMark: no setter, and its property annotation lives
        // on the compiler's synthetic getNote$annotations method, which the mapper flags as an
        // accessor.
        PropertyInfo note = MetadataMapper.toProperty(property(kmClass, "note"));
        assertEquals(Nullability.NULLABLE, note.getType().nullability());
        assertNull(note.getSetter());
        assertEquals("getNote$annotations", note.getAnnotationsMethod().getName());
        assertTrue(note.getAnnotationsMethod().isFlaggedAccessor());

        KmFunction describe = null;
        for (KmFunction function : kmClass.getFunctions()) {
            if (function.getName().equals("describe")) {
                describe = function;
            }
        }
        FunctionMetadata function = MetadataMapper.toFunction(describe);
        assertEquals("describe", function.getName());
        assertFalse(function.isAccessor());
        assertFalse(function.isExtension());
        assertEquals("prefix", function.getParameters().get(0).getName());
        assertEquals(Nullability.NULLABLE, function.getParameters().get(0).getType().nullability());
        TypeInfo returnType = function.getReturnType();
        assertEquals("kotlin/collections/List", returnType.getName());
        assertEquals(Nullability.NONNULL, returnType.nullability());
        // The List itself is non-null while its String? type argument is nullable, so nullability
        // is kept per type argument.
        assertEquals(Nullability.NULLABLE, returnType.getArguments().get(0).nullability());
    }

    @Test
    public void resolvesNullabilityFromFlagArgumentsThenType() {
        // Rebuilds a TypeInfo from the KmType under note's property type, giving a nullable String
        // type to feed in as an argument.
        TypeInfo nullableText = MetadataMapper.toType(MetadataMapper.toProperty(property(kmClass(), "note")).getType().getType());
        TypeInfo text = MetadataMapper.toProperty(property(kmClass(), "title")).getType();
        // A true flag gives NULLABLE whatever the arguments and type are.
        assertEquals(Nullability.NULLABLE, MetadataMapper.resolveNullability(true, List.of(), text));
        assertEquals(Nullability.NULLABLE, MetadataMapper.resolveNullability(false, List.of(nullableText, nullableText), text));
        // With arguments, one non-null argument is enough to give NONNULL; only all nullable gives
        // NULLABLE.
        assertEquals(Nullability.NONNULL, MetadataMapper.resolveNullability(false, List.of(nullableText, text), text));
        assertEquals(Nullability.NULLABLE, MetadataMapper.resolveNullability(false, List.of(), nullableText));
        // No flag, no arguments and a null type fall back to NONNULL.
        assertEquals(Nullability.NONNULL, MetadataMapper.resolveNullability(false, List.of(), null));
    }
}
