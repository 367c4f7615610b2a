package br.upe.dsc.mphyscas.simulator.fileManagement;

import br.upe.dsc.fafr.guiGenerator.builder.component.data.ComponentData;
import br.upe.dsc.mphyscas.core.exception.AssertException;
import br.upe.dsc.mphyscas.core.group.task.AssemblerTask;
import br.upe.dsc.mphyscas.core.group.task.CoupledStates;
import br.upe.dsc.mphyscas.core.group.task.GroupTask;
import br.upe.dsc.mphyscas.core.group.task.IGroupTask;
import br.upe.dsc.mphyscas.core.group.task.PhenomenonQuantityData;
import br.upe.dsc.mphyscas.core.group.task.UsedQuantityData;
import br.upe.dsc.mphyscas.core.state.State;
import br.upe.dsc.mphyscas.simulator.data.SimulationData;
import br.upe.dsc.mphyscas.simulator.geometry.AGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.Curve;
import br.upe.dsc.mphyscas.simulator.geometry.EGeometryType;
import br.upe.dsc.mphyscas.simulator.geometry.GeometricMeshRoot;
import br.upe.dsc.mphyscas.simulator.geometry.Geometry;
import br.upe.dsc.mphyscas.simulator.geometry.IGeometricEntity;
import br.upe.dsc.mphyscas.simulator.geometry.Point;
import br.upe.dsc.mphyscas.simulator.geometry.Surface;
import br.upe.dsc.mphyscas.simulator.group.Group;
import br.upe.dsc.mphyscas.simulator.method.MethodConfiguration;
import br.upe.dsc.mphyscas.simulator.phenomenon.PhenomenonData;
import br.upe.dsc.mphyscas.simulator.phenomenon.quantity.QuantityConfiguration;
import br.upe.dsc.mphyscas.simulator.query.SimulatorQuery;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The class ExportSimulationData exports the data available in the Mphyscas system to create the necessary input files for the kernel simulation software
 */
public class ExportSimulationData
{

    /**
     * Generates the mesh GeometricIn file by the export of the data available by the geometry file
     * @param geometry the geometry file
     * @param dir the directory where the mesh GeometricIn will be generated
     * @throws AssertException
     */
    public static void exportGeometryFile( Geometry geometry, String dir ) throws AssertException
    {

        // Factory index written as the file's first value, always 0.
        int geometryFactory = 0;
        // FileWriter creates the file, or truncates it if it already exists. The path is dir plus
        // "/", so dir should not end with a separator.
        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "GeometricIn.txt" ) ) ) {

            bWriter.write( Integer.toString( geometryFactory ) );
            bWriter.newLine();
            bWriter.newLine();
            bWriter.newLine();

            // Write points
            bWriter.write( Integer.toString( geometry.getPointSize() ) );
            bWriter.newLine();
            bWriter.newLine();
            for ( Point point : geometry.getPoints() ) {
                // The type is written as its enum ordinal, so reordering the EGeometryType
                // constants changes the numbers in the file.
                bWriter.write( Integer.toString( point.getType().ordinal() ) );
                bWriter.newLine();
                bWriter.write( Integer.toString( point.getId() ) );
                bWriter.newLine();

                // Coordinates follow the space dimension: dimension 1 writes "x", 2 writes "x y",
                // 3 writes "x y z". Example: (1.0, 2.5) in 2D gives "1.0 2.5".
                String str = Float.toString( point.getXCoord() );
                if ( geometry.getSpaceDim() > 1 ) {
                    str += " " + Float.toString( point.getYCoord() );
                }
                if ( geometry.getSpaceDim() > 2 ) {
                    str += " " + Float.toString( point.getZCoord() );
                }
                bWriter.write( str );
                bWriter.newLine();
                bWriter.newLine();
            }

            // Write curves
            bWriter.write( Integer.toString( geometry.getCurveSize() ) );
            bWriter.newLine();
            bWriter.newLine();
            for ( Curve curve : geometry.getCurves() ) {
                bWriter.write( Integer.toString( curve.getType().ordinal() ) );
                bWriter.newLine();
                bWriter.write( Integer.toString( curve.getId() ) );
                bWriter.newLine();
                if ( curve.getType() == EGeometryType.ARC ) {
                    MethodConfiguration methodConfig = curve.getMethodConfiguration();
                    // Arc data is read by fixed index: 0 radius, 2 center X, 3 center Y, 4 center
                    // Z. Index 1 is not read. Each entry's first item must be a String.
                    String radiusStr = methodConfig.getData( 0 ).getData().get( 0 );
                    String centerXStr = methodConfig.getData( 2 ).getData().get( 0 );

                    String str = radiusStr + " " + centerXStr;
                    // The dimension here is taken from the SimulationData singleton's geometry,
                    // not from the geometry argument.
                    if ( SimulationData.getInstance().getGeometry().getSpaceDim() > 1 ) {
                        String centerYStr = methodConfig.getData( 3 ).getData().get( 0 );
                        str += " " + centerYStr;
                    }
                    if ( SimulationData.getInstance().getGeometry().getSpaceDim() > 2 ) {
                        String centerZStr = methodConfig.getData( 4 ).getData().get( 0 );
                        str += " " + centerZStr;
                    }
                    bWriter.write( str );
                    bWriter.newLine();
                }
                // A blank line ends every curve record. Only arcs have an extra data line before
                // it.
                bWriter.newLine();
            }

            // Write surfaces
            bWriter.write( Integer.toString( geometry.getSurfaceSize() ) );
            bWriter.newLine();
            bWriter.newLine();
            for ( Surface surface : geometry.getSurfaces() ) {
                bWriter.write( Integer.toString( surface.getType().ordinal() ) );
                bWriter.newLine();
                bWriter.write( Integer.toString( surface.getId() ) );
                bWriter.newLine();
                bWriter.newLine();
            }

            // Write curve datas
            bWriter.write( Integer.toString( geometry.getCurveSize() ) );
            bWriter.newLine();
            bWriter.newLine();
            for ( Curve curve : geometry.getCurves() ) {
                bWriter.write( Integer.toString( curve.getId() ) );
                bWriter.newLine();
                bWriter.write( Integer.toString( curve.getChildren().size() ) );
                bWriter.newLine();
                for ( IGeometricEntity geomEntity : curve.getChildren() ) {
                    // Every child must be an AGeometricEntity. Any other IGeometricEntity throws
                    // ClassCastException, which is reported as an AssertException.
                    AGeometricEntity aGeomEntity = (AGeometricEntity) geomEntity;
                    // Each child id is followed by a space, so the line has a trailing space.
                    bWriter.write( Integer.toString( aGeomEntity.getId() ) + " " );
                }
                bWriter.newLine();
                bWriter.newLine();
            }

            // Write surface datas
            bWriter.write( Integer.toString( geometry.getSurfaceSize() ) );
            bWriter.newLine();
            bWriter.newLine();
            for ( Surface surface : geometry.getSurfaces() ) {
                bWriter.write( Integer.toString( surface.getId() ) );
                bWriter.newLine();
                bWriter.write( Integer.toString( surface.getChildren().size() ) );
                bWriter.newLine();
                for ( IGeometricEntity geomEntity : surface.getChildren() ) {
                    AGeometricEntity aGeomEntity = (AGeometricEntity) geomEntity;
                    bWriter.write( Integer.toString( aGeomEntity.getId() ) + " " );
                }
                bWriter.newLine();
                bWriter.newLine();
            }

            // write associated geometrical entities. (None)
            bWriter.write( "1" );
            bWriter.newLine();
            bWriter.write( "0" );
            bWriter.newLine();
            bWriter.newLine();

            // writes the id of the associated mesh root..
            geometry.generateGeomMesh();
            // One mesh root, followed by its id on the next line.
            bWriter.write( "1" );
            bWriter.newLine();
            bWriter.write( Integer.toString( geometry.getGeomMeshRoot().getId() ) );
            bWriter.newLine();

            // write meshable entities
            for ( IGeometricEntity geomEntity : geometry.getGeomMeshRoot().getChildren() ) {
                AGeometricEntity aGeomEntity = (AGeometricEntity) geomEntity;
                bWriter.write( Integer.toString( aGeomEntity.getId() ) + " " );
            }
            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            // Any failure, including a NullPointerException or ClassCastException from the data,
            // is rethrown as AssertException with the same message prefix.
            throw new AssertException( "Error when trying to export the GeometricIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the GeometricIn file.", e.getMessage() );
        }

    }

    /**
     * Generates the mesh GeomMeshIn file by the export of the data available by the geometry file
     * @param geometry the geometry file
     * @param dir the directory where the mesh GeomMeshIn will be generated
     * @throws AssertException
     */
    public static void exportGeomMeshFile( Geometry geometry, String dir ) throws AssertException
    {
        int meshGenerator = 0;

        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "GeomMeshIn.txt" ) ) ) {

            bWriter.write( Integer.toString( meshGenerator ) );
            bWriter.newLine();
            bWriter.newLine();
            // Fixed count of one mesh root, followed by the root id. This throws if the geometry
            // has no mesh root.
            bWriter.write( Integer.toString( 1 ) );
            bWriter.newLine();
            bWriter.newLine();
            bWriter.write( Integer.toString( ( geometry.getGeomMeshRoot().getId() ) ) );
            bWriter.newLine();
            bWriter.newLine();

            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the GeomMeshIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the GeomMeshIn file.", e.getMessage() );
        }

    }

    /**
     * Generates the weak form PhenIn file by the export of the data available by the phenomena file
     * @param phenomenaList a list with the phenomena
     * @param dir the directory where the PhenIn will be generated
     * @throws AssertException
     */
    public static void exportPhenomenaFile( Collection<PhenomenonData> phenomenaList, String dir ) throws AssertException
    {
        int phenomenonFactory = 0;
        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "PhenIn.txt" ) ) ) {

            bWriter.write( Integer.toString( phenomenonFactory ) );
            bWriter.newLine();
            bWriter.newLine();

            // Write phenomena size;
            bWriter.write( Integer.toString( phenomenaList.size() ) );
            bWriter.newLine();
            bWriter.newLine();

            for ( PhenomenonData phenomenonData : phenomenaList ) {
                // Phenomenon codes go on one line, each followed by a space.
                bWriter.write( Integer.toString( phenomenonData.getPhenomenonConfiguration().getPhenomenon().getCode() ) + " " );
            }
            bWriter.newLine();
            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the PhenIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the PhenIn file.", e.getMessage() );
        }

    }

    /**
     * Generates the PhenGeomIn file by the export of the data available by the phenomena file
     * @param phenomenaList a list with the phenomena
     * @param dir the directory where the PhenGeomIn will be generated
     * @throws AssertException
     */
    public static void printPhenGeomRelationFile( Collection<PhenomenonData> phenomenaList, String dir ) throws AssertException
    {
        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "PhenGeomIn.txt" ) ) ) {

            // write number of phenomena
            bWriter.write( Integer.toString( phenomenaList.size() ) );
            bWriter.newLine();
            bWriter.newLine();
            for ( PhenomenonData phenomenon : phenomenaList ) {
                // Every phenomenon is paired with the same mesh root, taken from the
                // SimulationData singleton rather than from a parameter.
                GeometricMeshRoot root = SimulationData.getInstance().getGeometry().getGeomMeshRoot();
                int geomMeshCode = root.getId();
                bWriter.write( Integer.toString( geomMeshCode ) + " " + Integer.toString( phenomenon.getPhenomenonConfiguration().getPhenomenon().getCode() ) );
                bWriter.newLine();
                bWriter.newLine();
            }
            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the PhenGeomIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the PhenGeomIn file.", e.getMessage() );
        }
    }

    /**
     * Generates the ActiveQtyIn file by the export of the data available by the phenomena file
     * @param phenomenaList a list with the phenomena
     * @param dir the directory where the ActiveQtyIn will be generated
     * @throws AssertException
     */
    public static void printQuantityFile( Collection<PhenomenonData> phenomenaList, String dir ) throws AssertException
    {
        int quantityFactory = 0;

        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "ActiveQtyIn.txt" ) ) ) {
            bWriter.write( Integer.toString( quantityFactory ) );
            bWriter.newLine();

            // counts the number of phenomena with active quantities
            int numPhen = 0;
            for ( PhenomenonData phenomenonData : phenomenaList ) {
                for ( QuantityConfiguration qtyConfiguration : phenomenonData.getActiveQuantities() ) {
                    // The break counts each phenomenon once, however many of its quantities match.
                    // This filter must stay the same as the one below, or the count written here
                    // will differ from the number of blocks that follow.
                    if ( qtyConfiguration.getQuantity().getDimension() == phenomenonData.getPhenomenonConfiguration().getPhenomenon().getPermitedDimension() ) {
                        numPhen++;
                        break;
                    }
                }
            }
            bWriter.write( Integer.toString( numPhen ) );
            bWriter.newLine();
            bWriter.newLine();

            // With no qualifying phenomena, the file holds only the factory value and 0.
            if ( numPhen > 0 ) {
                for ( PhenomenonData phenomenonData : phenomenaList ) {
                    List<QuantityConfiguration> listActiveQuantities = new LinkedList<QuantityConfiguration>();
                    for ( QuantityConfiguration qtyConfig : phenomenonData.getActiveQuantities() ) {
                        // only quantities with the permitted dimension of the phenomenon are written here.
                        if ( qtyConfig.getQuantity().getDimension() == phenomenonData.getPhenomenonConfiguration().getPhenomenon().getPermitedDimension() ) {
                            listActiveQuantities.add( qtyConfig );
                        }
                    }

                    if ( listActiveQuantities.size() > 0 ) {
                        bWriter.write( Integer.toString( phenomenonData.getPhenomenonConfiguration().getPhenomenon().getCode() ) );
                        bWriter.newLine();
                        bWriter.write( Integer.toString( listActiveQuantities.size() ) );
                        bWriter.newLine();
                        for ( QuantityConfiguration quantity : listActiveQuantities ) {
                            // Each line is the quantity code, then the id of its geometric entity,
                            // which must be an AGeometricEntity.
                            bWriter.write( Integer.toString( quantity.getQuantity().getCode() ) + " " + Integer.toString( ( (AGeometricEntity) quantity.getGeomEntity() ).getId() ) );
                            bWriter.newLine();
                        }

                        bWriter.newLine();
                    }

                }

            }

            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the ActiveQtyIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the ActiveQtyIn file.", e.getMessage() );
        }
    }

    /**
     * Generates the BoundCondIn file by the export of the data available by the phenomena file
     * @param phenomenaList a list with the phenomena
     * @param dir the directory where the BoundCondIn will be generated
     * @throws AssertException
     */
    public static void printBoundCondFIle( Collection<PhenomenonData> phenomenaList, String dir ) throws AssertException
    {
        int weakFormFactory = 0;

        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "BoundCondIn.txt" ) ) ) {

            bWriter.write( Integer.toString( weakFormFactory ) );
            bWriter.newLine();
            bWriter.newLine();

            List<PhenomenonData> listPhen = new LinkedList<PhenomenonData>();

            // collects the phenomena that have boundary condition active quantities
            for ( PhenomenonData phenomenonData : phenomenaList ) {
                for ( QuantityConfiguration qtyConfiguration : phenomenonData.getActiveQuantities() ) {
                    // the boundary conditions are the active quantities with a lower
                    // dimension than the phenomenon.
                    if ( qtyConfiguration.getQuantity().getDimension() < phenomenonData.getPhenomenonConfiguration().getPhenomenon().getPermitedDimension() ) {
                        listPhen.add( phenomenonData );
                        break;
                    }

                }
            }

            bWriter.write( Integer.toString( listPhen.size() ) );
            bWriter.newLine();
            bWriter.newLine();

            // write the data the boundary conditions
            for ( PhenomenonData phenomenonData : listPhen ) {
                List<QuantityConfiguration> listQuantity = new LinkedList<QuantityConfiguration>();
                for ( QuantityConfiguration qtyConfiguration : phenomenonData.getActiveQuantities() ) {
                    // the boundary conditions are the active quantities with a lower
                    // dimension than the phenomenon.
                    if ( qtyConfiguration.getQuantity().getDimension() < phenomenonData.getPhenomenonConfiguration().getPhenomenon().getPermitedDimension() ) {
                        listQuantity.add( qtyConfiguration );
                    }
                }

                bWriter.write( Integer.toString( phenomenonData.getPhenomenonConfiguration().getPhenomenon().getCode() ) );
                bWriter.newLine();
                bWriter.write( Integer.toString( listQuantity.size() ) );
                bWriter.newLine();
                for ( QuantityConfiguration qtyConfig : listQuantity ) {
                    // boundary condition type written for every quantity
                    int boundCondType = 0;
                    bWriter.write( Integer.toString( qtyConfig.getQuantity().getCode() ) + " " + Integer.toString( ( (AGeometricEntity) qtyConfig.getGeomEntity() ).getId() ) + " " + Integer.toString( boundCondType ) );
                    bWriter.newLine();
                }
                bWriter.newLine();

            }
            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the BoundCondIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the BoundCondIn file.", e.getMessage() );
        }
    }

    /**
     * Generates the PhenPhenIn file by the export of the data available by the phenomena file
     * @param phenomenaDataList a list with the phenomena
     * @param dir the directory where the PhenPhenIn will be generated
     * @throws AssertException
     */
    public static void printCouplingFile( Collection<PhenomenonData> phenomenaDataList, String dir ) throws AssertException
    {
        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "PhenPhenIn.txt" ) ) ) {
            // the first line is the total number of phenomena couplings
            int totalCouping = SimulatorQuery.totalCouping();
            bWriter.write( Integer.toString( totalCouping ) );
            bWriter.newLine();
            bWriter.newLine();

            // write the coupling data.
            for ( PhenomenonData phenomenonData : phenomenaDataList ) {
                for ( QuantityConfiguration quantity : phenomenonData.getActiveQuantities() ) {
                    int coupling = quantity.getQuantity().getNumCouplingPhenomena();
                    if ( coupling > 0 ) {
                        bWriter.write( Integer.toString( quantity.getQuantity().getCode() ) );
                        bWriter.newLine();
                        bWriter.write( Integer.toString( ( (AGeometricEntity) quantity.getGeomEntity() ).getId() ) );
                        bWriter.newLine();
                        bWriter.write( Integer.toString( phenomenonData.getPhenomenonConfiguration().getPhenomenon().getCode() ) );
                        bWriter.newLine();
                        bWriter.write( Integer.toString( coupling ) );
                        bWriter.newLine();
                        // Coupling relations are read by index from 0 to coupling - 1, so the
                        // quantity must have that many relations.
                        for ( int i = 0; i < coupling; i++ ) {
                            bWriter.write( Integer.toString( quantity.getCouplingRelation( i ).getPhenomenonConfiguration().getPhenomenon().getCode() ) + " " );
                        }
                        bWriter.newLine();
                        bWriter.newLine();
                    }
                }
            }
            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the coupling file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the coupling file.", e.getMessage() );
        }
    }

    /**
     * Generates the GroupIn file by the export of the data available by the phenomena file
     * @param processingGroupList list of the group
     * @param dir the directory where the GroupIn will be generated
     * @throws AssertException
     */
    public static void printGroupFile( List<Group> processingGroupList, String dir ) throws AssertException
    {
        int groupFactory = 0;
        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "GroupIn.txt" ) ) ) {

            bWriter.write( Integer.toString( groupFactory ) );
            bWriter.newLine();
            bWriter.newLine();
            bWriter.write( Integer.toString( processingGroupList.size() ) );
            bWriter.newLine();
            bWriter.newLine();
            for ( Group group : processingGroupList ) {
                // Group ids go on one line, each followed by a space.
                bWriter.write( Integer.toString( group.getId() ) + " " );
            }

            bWriter.newLine();
            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the GroupIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the GroupIn file.", e.getMessage() );
        }
    }

    /**
     * Generates the PhenGroupsIn file by the export of the data available by the phenomena file
     * @param processingGroupList list of the group
     * @param dir the directory where the PhenGroupsIn will be generated
     * @throws AssertException
     */
    public static void printGroupPhenFile( List<Group> processingGroupList, String dir ) throws AssertException
    {
        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "PhenGroupsIn.txt" ) ) ) {

            // write the size of groups:
            bWriter.write( Integer.toString( processingGroupList.size() ) );
            bWriter.newLine();
            bWriter.newLine();
            for ( Group group : processingGroupList ) {
                bWriter.write( Integer.toString( group.getId() ) );
                bWriter.newLine();
                // Phenomena are written in the order of the group's list.
                List<PhenomenonData> listPhenomenonData = group.getPhenomena();
                bWriter.write( Integer.toString( listPhenomenonData.size() ) );
                bWriter.newLine();
                for ( PhenomenonData phenomenonData : listPhenomenonData ) {
                    bWriter.write( Integer.toString( phenomenonData.getPhenomenonConfiguration().getPhenomenon().getCode() ) + " " );
                }
                bWriter.newLine();
                bWriter.newLine();
            }
            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the PhenGroupsIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the PhenGroupsIn file.", e.getMessage() );
        }
    }

    /**
     * Generates the PhenQtyDataIn file by the export of the data available by the phenomena file
     * @param taskList list of assembler tasks
     * @param dir the directory where the PhenQtyDataIn will be generated
     * @throws AssertException
     */
    public static void printPhenQuantityDataFile( List<IGroupTask> taskList, String dir ) throws AssertException
    {
        int factory = 0;
        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "PhenQtyDataIn.txt" ) ) ) {
            bWriter.write( Integer.toString( factory ) );
            bWriter.newLine();

            // write total phenomena with quantity data
            int number = SimulatorQuery.getNumberOfPhenQtyData();
            // The total comes from SimulatorQuery, while the blocks below are written once per
            // used phenomenon of each task.
            bWriter.write( Integer.toString( number ) );
            bWriter.newLine();
            bWriter.newLine();

            for ( IGroupTask iTask : taskList ) {
                if ( !( iTask instanceof AssemblerTask ) ) {
                    // Every task must be an AssemblerTask. The id in the message is read through a
                    // GroupTask cast, so a task that is neither type throws ClassCastException
                    // instead.
                    throw new AssertException( "Error when try to export the PhenQtyDataIn file.", "The task of code " + ( (GroupTask) iTask ).getId() + "is not an Assembler Task." );
                }
                AssemblerTask task = (AssemblerTask) iTask;
                for ( PhenomenonQuantityData data : task.getUsedPhenomena() ) {
                    bWriter.write( Integer.toString( data.getCode() ) );
                    bWriter.newLine();
                    bWriter.write( Integer.toString( data.getUsedQuantities().size() ) );
                    bWriter.newLine();

                    for ( UsedQuantityData qtyData : data.getUsedQuantities() ) {
                        bWriter.write( Integer.toString( qtyData.getQuantity().getCode() ) );
                        bWriter.newLine();
                        // write dimension (0)
                        bWriter.write( "0" );
                        bWriter.newLine();

                        // write total of coupled states by quantity data
                        bWriter.write( Integer.toString( qtyData.getCoupledStates().size() ) );
                        bWriter.newLine();

                        // The largest state count over all coupled states of this quantity, or 0
                        // when there are none. Example: coupled states with 2, 3 and 1 states give
                        // 3.
                        int numberMaxStates = 0;
                        for ( CoupledStates states : qtyData.getCoupledStates().values() ) {
                            if ( numberMaxStates < states.getStates().size() ) {
                                numberMaxStates = states.getStates().size();
                            }
                        }

                        // write number max states in the coupling data.
                        bWriter.write( Integer.toString( numberMaxStates ) );
                        bWriter.newLine();

                        // With no coupled states, an extra blank line is written here instead of
                        // the per-state lines. It is followed by the record's closing blank line.
                        if ( qtyData.getCoupledStates().size() == 0 ) {
                            bWriter.newLine();
                        }

                        List<CoupledStates> coupledStateList = new LinkedList<CoupledStates>();
                        for ( Integer indexCoupling : qtyData.getCoupledStates().keySet() ) {
                            CoupledStates coupledState = qtyData.getCoupledState( indexCoupling );
                            // The Integer key is unboxed, so a null key would throw. That is
                            // reported as an AssertException by the catch below.
                            int index = indexCoupling;
                            // The key is used as a list position but clamped to the current size,
                            // because LinkedList.add(index, e) accepts only 0..size. A key past
                            // the end appends; a smaller key inserts before the later entries.
                            // Example: keys met as 1 then 0 give [C1], then [C0, C1].
                            if ( index > coupledStateList.size() ) {
                                index = coupledStateList.size();
                            }
                            coupledStateList.add( index, coupledState );
                        }

                        for ( CoupledStates coupledState : coupledStateList ) {
                            // A null coupled state writes nothing, not even its state count.
                            if ( coupledState != null ) {
                                // write total of states in coupled state..
                                bWriter.write( Integer.toString( coupledState.getStates().size() ) );
                                bWriter.newLine();
                                for ( Integer indexState : coupledState.getStates().keySet() ) {
                                    State state = coupledState.getState( indexState );
                                    // Null states are skipped. The count written above is the map
                                    // size, which still includes them.
                                    if ( state != null ) {
                                        bWriter.write( Integer.toString( state.getId() ) + " " );
                                    }
                                }
                                bWriter.newLine();
                            }
                        }

                        bWriter.newLine();
                    }

                }

            }

            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the PhenQtyDataIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the PhenQtyDataIn file.", e.getMessage() );
        }
    }

    /**
     * Generates the GroupTaskIn file by the export of the data available by the phenomena file
     * @param processingGroupList list of groups to write
     * @param dir the directory where the GroupTaskIn will be generated
     * @throws AssertException
     */
    public static void printGroupTaskFile( List<Group> processingGroupList, String dir ) throws AssertException
    {
        int factory = 0;
        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "GroupTaskIn.txt" ) ) ) {
            bWriter.write( Integer.toString( factory ) );
            bWriter.newLine();

            // write total grouptasks
            bWriter.write( Integer.toString( SimulatorQuery.getNumberOfGroupTasks() ) );
            bWriter.newLine();
            bWriter.newLine();

            // writes the task of group
            for ( Group group : processingGroupList ) {
                for ( IGroupTask groupTask : group.getGroupTasks().values() ) {
                    // Every group task must be a GroupTask for the id and operation to be read.
                    GroupTask abstractGroupTask = (GroupTask) groupTask;
                    // Each task block starts with a blank line.
                    bWriter.newLine();
                    // write id task
                    bWriter.write( Integer.toString( abstractGroupTask.getId() ) );
                    bWriter.newLine();
                    // write type task.
                    bWriter.write( Integer.toString( abstractGroupTask.getOperation() ) );
                    bWriter.newLine();

                    bWriter.newLine();
                }
            }

            bWriter.newLine();

            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the GroupTaskIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the GroupTaskIn file.", e.getMessage() );
        }
    }

    /**
     * Generates the GroupGroupTaskIn file by the export of the data available by the phenomena file
     * @param processingGroupList list of groups to write
     * @param dir the directory where the GroupGroupTaskIn will be generated
     * @throws AssertException
     */
    public static void printGroupGroupTaskFile( Collection<Group> processingGroupList, String dir ) throws AssertException
    {
        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "GroupGroupTaskIn.txt" ) ) ) {

            // write the number of relationships (groups and groupTasks)
            bWriter.write( Integer.toString( SimulatorQuery.totalRelationshipGroupGroupTasks() ) );
            bWriter.newLine();
            bWriter.newLine();

            for ( Group group : processingGroupList ) {

                int numGroupTasks = group.getGroupTasks().size();
                if ( numGroupTasks > 0 ) {
                    bWriter.write( Integer.toString( group.getId() ) );
                    bWriter.newLine();

                    bWriter.write( Integer.toString( numGroupTasks ) );
                    bWriter.newLine();
                    for ( IGroupTask groupTask : group.getGroupTasks().values() ) {
                        GroupTask abstractGroupTask = (GroupTask) groupTask;

                        // Task ids go on one line, each followed by a space, in the map's value
                        // order.
                        bWriter.write( Integer.toString( abstractGroupTask.getId() ) + " " );

                    }
                    bWriter.newLine();

                    bWriter.newLine();
                }
            }
            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the GroupGroupTaskIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the GroupGroupTaskIn file.", e.getMessage() );
        }
    }

    /**
     * Generates the GrpStructureIn file by the export of the data available by the phenomena file
     * @param processingGroupList list of groups to write
     * @param dir the directory where the GrpStructureIn will be generated
     * @throws AssertException
     */
    public static void printGroupStructureFile( Collection<Group> processingGroupList, String dir ) throws AssertException
    {
        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "GrpStructureIn.txt" ) ) ) {
            bWriter.write( Integer.toString( processingGroupList.size() ) );
            bWriter.newLine();
            bWriter.newLine();
            for ( Group group : processingGroupList ) {
                bWriter.write( Integer.toString( group.getId() ) );
                bWriter.newLine();
                // The state count has no line break after it. The breaks come from the loop, so
                // they appear only when the group has at least one global state.
                bWriter.write( Integer.toString( group.getGlobalStates().size() ) );
                for ( State globalState : group.getGlobalStates().values() ) {
                    // Three blank lines come before each global state, and three come after it.
                    bWriter.newLine();
                    bWriter.newLine();
                    bWriter.newLine();
                    bWriter.write( Integer.toString( globalState.getId() ) );
                    bWriter.newLine();
                    bWriter.write( Integer.toString( globalState.getContributingPhenomena().size() ) );
                    bWriter.newLine();
                    String str = "";
                    for ( PhenomenonData phenomenonData : globalState.getContributingPhenomena().keySet() ) {
                        // This writes the phenomenon configuration id, not the phenomenon code
                        // used in the other files.
                        str += phenomenonData.getPhenomenonConfiguration().getId() + " ";
                    }
                    bWriter.write( str );
                    bWriter.newLine();
                    bWriter.newLine();
                    bWriter.newLine();
                }
            }
            bWriter.newLine();
            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the GrpStructureIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the GrpStructureIn file.", e.getMessage() );
        }
    }

    /**
     * Generates the ConstParIn file by the export of the data available by the phenomena file
     * @param phenomenaDataList a list with the phenomena
     * @param dir the directory where the ConstParIn will be generated
     * @throws AssertException
     */
    public static void printConstParameterFile( Collection<PhenomenonData> phenomenaDataList, String dir ) throws AssertException
    {
        int factory = 0;

        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "ConstParIn.txt" ) ) ) {
            bWriter.write( Integer.toString( factory ) );
            bWriter.newLine();
            // A fixed 1 and then a fixed 0 come before the parameter count.
            bWriter.write( Integer.toString( 1 ) );
            bWriter.newLine();
            bWriter.newLine();

            bWriter.write( Integer.toString( 0 ) );
            bWriter.newLine();

            // writes the constant parameters of the phenomena followed by the
            // fixed values 10 10 1.0e10; (three extra items in the count)
            List<ComponentData> constParamList = SimulatorQuery.getConstParameters( phenomenaDataList );

            // Three is added for the fixed trailing values written after the parameters. Example:
            // 4 constant parameters give a count of 7.
            bWriter.write( Integer.toString( constParamList.size() + 3 ) );
            bWriter.newLine();

            for ( ComponentData parameter : constParamList ) {
                // Only the first data item of each parameter is written, and it must be a String
                // or the cast throws.
                bWriter.write( parameter.getData().get( 0 ) + " " );
            }
            // Fixed trailing values, covered by the +3 in the count above.
            bWriter.write( "10 10 1.0e10;" );
            bWriter.newLine();
            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the ConstParIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the ConstParIn file.", e.getMessage() );
        }

    }

    /**
     * Generates the PhenConstParIn file by the export of the data available by the phenomena file
     * @param phenList a list with the phenomena
     * @param dir the directory where the PhenConstParIn will be generated
     * @throws AssertException
     */
    public static void printPhenConstParameterFile( Collection<PhenomenonData> phenList, String dir ) throws AssertException
    {

        // reorder the phenList elements by code of the phenomenon.
        List<PhenomenonData> phenConfigOrderList = new LinkedList<PhenomenonData>();
        for ( PhenomenonData phenomenonData : phenList ) {

            // The phenomenon code is used as the insert position, clamped to the current size so
            // add(index, e) stays in range. Example: codes met as 1, 0, 2 give [P1], then [P0,
            // P1], then [P0, P1, P2].
            int index = phenomenonData.getPhenomenonConfiguration().getPhenomenon().getCode();
            if ( index > phenConfigOrderList.size() ) {
                index = phenConfigOrderList.size();
            }
            phenConfigOrderList.add( index, phenomenonData );
        }

        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "PhenConstParIn.txt" ) ) ) {

            // writes the size of phenlist (number lines)
            bWriter.write( Integer.toString( phenList.size() ) );
            bWriter.newLine();
            bWriter.newLine();

            for ( PhenomenonData phenomenonData : phenConfigOrderList ) {
                bWriter.write( Integer.toString( phenomenonData.getPhenomenonConfiguration().getPhenomenon().getCode() ) );
                bWriter.newLine();
                // number of const parameters of each phenomenon, always 1
                bWriter.write( Integer.toString( 1 ) );
                bWriter.newLine();
                // base method index, fixed to 0
                bWriter.write( Integer.toString( 0 ) );
                bWriter.newLine();
                bWriter.newLine();
            }
            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the PhenConstParIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the PhenConstParIn file.", e.getMessage() );
        }

    }

    /**
     * Generates the WFParameterIn file by the export of the data available by the phenomena file
     * @param phenList a list with the phenomena
     * @param dir the directory where the WFParameterIn will be generated
     * @throws AssertException
     */
    public static void printWeakFormParametersFile( Collection<PhenomenonData> phenList, String dir ) throws AssertException
    {

        int factory = 0;
        try ( BufferedWriter bWriter = new BufferedWriter( new FileWriter( dir + "/" + "WFParameterIn.txt" ) ) ) {
            bWriter.write( Integer.toString( factory ) );
            bWriter.newLine();
            bWriter.write( Integer.toString( phenList.size() ) );
            bWriter.newLine();
            bWriter.newLine();

            for ( PhenomenonData phenomenonData : phenList ) {
                bWriter.write( Integer.toString( phenomenonData.getPhenomenonConfiguration().getPhenomenon().getCode() ) );
                bWriter.newLine();
                // writes the number of weak form parameters of the phenomenon
                bWriter.write( Integer.toString( SimulatorQuery.getNumberOfWFParameter( phenomenonData ) ) );
                bWriter.newLine();

                for ( QuantityConfiguration qtyConfig : phenomenonData.getActiveQuantities() ) {
                    // Quantities without parameters write no line.
                    if ( qtyConfig.getParametersDataList().size() > 0 ) {

                        // Stays -1 when the first parameter entry is null, and -1 is then written
                        // as the parameter code.
                        int codeParameter = -1;
                        ComponentData componentData = qtyConfig.getParametersDataList().get( 0 );

                        if ( componentData != null ) {
                            String parameterStr = componentData.getData().get( 0 );
                            // The first parameter item is read as text of the form "<code> :
                            // <rest>", and only the part before " : " is parsed. Example: "12 : x"
                            // gives 12. Text without " : " is parsed whole, and a non-numeric part
                            // makes parseInt throw.
                            String codeParameterStr = parameterStr.split( " : " )[0];
                            codeParameter = Integer.parseInt( codeParameterStr );
                        }

                        bWriter.write( Integer.toString( codeParameter ) + " " );
                        bWriter.write( Integer.toString( qtyConfig.getQuantity().getCode() ) + " " );
                        bWriter.write( Integer.toString( ( (AGeometricEntity) qtyConfig.getGeomEntity() ).getId() ) );

                        bWriter.newLine();
                    }
                }
                bWriter.newLine();
            }
            bWriter.flush();
            bWriter.close();
        } catch ( IOException e ) {
            throw new AssertException( "Error when trying to export the WFParameterIn file.", e.getMessage() );
        } catch ( Exception e ) {
            throw new AssertException( "Error when trying to export the WFParameterIn file.", e.getMessage() );
        }

    }
}
