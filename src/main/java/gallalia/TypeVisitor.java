/*
 * Provides a shared visitor over javax.lang.model types in which every visit method returns its
 * second argument unchanged, so visiting an array, declared, error, executable, intersection,
 * no-type, null, primitive, type-variable, union or wildcard type hands back the value passed in.
 * The constructor is private, so callers use INSTANCE.
 */
package gallalia;

import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.ErrorType;
import javax.lang.model.type.ExecutableType;
import javax.lang.model.type.IntersectionType;
import javax.lang.model.type.NoType;
import javax.lang.model.type.NullType;
import javax.lang.model.type.PrimitiveType;
import javax.lang.model.type.TypeVariable;
import javax.lang.model.type.UnionType;
import javax.lang.model.type.WildcardType;
import javax.lang.model.util.AbstractTypeVisitor8;

final class TypeVisitor extends AbstractTypeVisitor8 {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final TypeVisitor INSTANCE = new TypeVisitor();

    private TypeVisitor() {
    }

    /**
     * Raw generic types are used: both the parameter and the result are Object, so the
     * pass-through value needs no cast here.
     */
    @Override
    public Object visitArray(ArrayType arrayType, Object obj) {
        return obj;
    }

    @Override
    public Object visitDeclared(DeclaredType declaredType, Object obj) {
        return obj;
    }

    @Override
    public Object visitError(ErrorType errorType, Object obj) {
        return obj;
    }

    @Override
    public Object visitExecutable(ExecutableType executableType, Object obj) {
        return obj;
    }

    @Override
    public Object visitIntersection(IntersectionType intersectionType, Object obj) {
        return obj;
    }

    @Override
    public Object visitNoType(NoType noType, Object obj) {
        return obj;
    }

    @Override
    public Object visitNull(NullType nullType, Object obj) {
        return obj;
    }

    @Override
    public Object visitPrimitive(PrimitiveType primitiveType, Object obj) {
        return obj;
    }

    @Override
    public Object visitTypeVariable(TypeVariable typeVariable, Object obj) {
        return obj;
    }

    @Override
    public Object visitUnion(UnionType unionType, Object obj) {
        return obj;
    }

    @Override
    public Object visitWildcard(WildcardType wildcardType, Object obj) {
        return obj;
    }
}
